package app.garvoria;

import garvoria.core.models.DrawableModel;

/**
 * A screen's own data: the app it belongs to.
 */
public class ScreenModel extends DrawableModel {
    public String appId;
}
