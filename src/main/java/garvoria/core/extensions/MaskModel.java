package garvoria.core.extensions;

import garvoria.core.models.DrawableModel;

/**
 * A pattern typed text is shown in: "#" stands for one typed character, e.g. "#### #### ####".
 */
public class MaskModel extends DrawableModel {
    public String mask;
}
