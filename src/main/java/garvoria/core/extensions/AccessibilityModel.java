package garvoria.core.extensions;

import garvoria.core.models.DrawableModel;

/**
 * What accessibility services are told of a view: whether it counts, its label, its role.
 */
public class AccessibilityModel extends DrawableModel {
    public boolean enabled = true;
    public String label;
    public String role;
}
