package garvoria.models;

import app.ui.garvoria.render.model.GarvoriaModel;

/**
 * An image and where it comes from: fileUrl (fetched and cached), imageUrl (a media file),
 * remoteUrl (read at once) or fileName (a captured image), with a color to tint it.
 */
public class FileProperties extends GarvoriaModel {
    public String fileUrl;
    public String imageUrl;
    public String remoteUrl;
    public String fileName;
    public String color;
}
