/*
 * Holds thumbnail bytes for a Message2 of an image media type and tracks whether they are loaded
 * and whether they still need saving. setThumbnail is the main write path. It updates an album
 * message's aspect ratio and either stores the bytes on the message or leaves them pending.
 * hasThumbnail and decodeEmbeddedThumbnail fall back to data embedded in the message, chosen by
 * dataSource 0 (base64 text) or 1 (raw bytes). Every method that reads or writes the holder's own
 * fields locks the instance.
 */
package app.call.signal;

import android.graphics.BitmapFactory;
import android.util.Base64;

import app.call.signal.message.AlbumMessage;
import app.ui.message.media.AttachmentMessage;

import java.util.Arrays;

public final class ThumbnailHolder {
    public final Message2 message;
    public boolean loaded;
    public byte[] thumbnail;
    public boolean pendingSave;
    public Float aspectRatio;

    public ThumbnailHolder(Message2 message) {
        // Only media types accepted by isImageMediaType can have a holder. Any other type throws
        // IllegalStateException.
        if (!isImageMediaType(message.mediaType)) {
            throw new IllegalStateException("this message should not have a thumbnail");
        }
        this.message = message;
    }

    public static float computeAspectRatio(byte[] thumbnailData) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are decoded, and no bitmap is allocated. thumbnailData must not be
        // null, since its length is read.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(thumbnailData, 0, thumbnailData.length, options);
        // Undecodable bytes leave the bounds at zero or below, which yields -1.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return -1.0f;
        }
        // The ratio is height over width. For example, a 200-wide, 100-high image gives 0.5.
        return ((float) options.outHeight) / ((float) options.outWidth);
    }

    public static boolean isImageMediaType(byte mediaType) {
        // Thirteen media type codes count as image types.
        return (mediaType == 1 || mediaType == 3 || mediaType == 13 || mediaType == 9 || mediaType == 5 || mediaType == 16 || mediaType == 23 || mediaType == 24 || mediaType == 25 || mediaType == 26 || mediaType == 28 || mediaType == 29 || (mediaType == 30));
    }

    public final void clearPendingSave() {
        synchronized (this) {
            this.pendingSave = false;
        }
    }

    public final void setThumbnail(byte[] imageData, boolean isSaved) {
        synchronized (this) {
            boolean z = (imageData != null);
            // Only an AlbumMessage with metadata gets a new aspect ratio. Null image data sets it
            // to -1.
            if (this.message instanceof AlbumMessage) {
                AlbumMessage albumMessage = (AlbumMessage) this.message;
                if (albumMessage.mediaMetadata != null) {
                    if (z) {
                        albumMessage.mediaMetadata.aspectRatio = computeAspectRatio(imageData);
                    } else {
                        albumMessage.mediaMetadata.aspectRatio = -1.0f;
                    }
                }
            }

            // Saved bytes go onto the message and clear pendingSave. Unsaved bytes are removed
            // from the message and held here with pendingSave set.
            if (isSaved) {
                this.message.setThumbnailData(imageData);
                this.pendingSave = false;
            } else {
                this.message.setThumbnailData(null);
                this.pendingSave = true;
            }
            // The cached aspectRatio is reset on every write, whatever the outcome.
            this.aspectRatio = null;
            this.loaded = true;
            this.thumbnail = imageData;
        }
    }

    public final void loadIfAbsent(byte[] imageData) {
        synchronized (this) {
            // Fills the holder only once. It does not touch the message or pendingSave, unlike
            // setThumbnail.
            if (!this.loaded) {
                this.thumbnail = imageData;
                this.loaded = true;
            }
        }
    }

    public final void setUnsavedThumbnail(byte[] imageData) {
        synchronized (this) {
            // Re-entering setThumbnail on the same monitor is allowed because Java locks are
            // reentrant.
            setThumbnail(imageData, false);
        }
    }

    public final byte[] getThumbnail() {
        synchronized (this) {
            // Reading before any load throws, with the message key in the error text.
            if (this.loaded) {
                return this.thumbnail;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("thumbnail not loaded, key=");
            sb.append(this.message.key);
            throw new IllegalStateException(sb.toString());
        }
    }

    public final byte[] decodeEmbeddedThumbnail() {
        // Runs without the lock. For dataSource 0 it decodes base64 with default flags and returns
        // null instead of throwing on bad input. For dataSource 1 it returns the raw array itself.
        // Any other source gives null.
        int source = this.message.dataSource;
        byte[] decoded = null;
        if (source == 0) {
            String base64Data = this.message.getBase64Data();
            if (base64Data != null && base64Data.length() > 0) {
                try {
                    decoded = Base64.decode(this.message.getBase64Data(), 0);
                    return decoded;
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
        }

        if (this.message.dataSource == 1) {
            byte[] rawData = this.message.getRawData();
            if (rawData != null && rawData.length > 0) {
                return rawData;
            }
        }

        return null;
    }

    public final boolean hasThumbnail() {
        synchronized (this) {
            // Checks are made in order: loaded bytes, then embedded base64, then raw data, then
            // the message subtype.
            if (this.loaded && this.thumbnail != null) {
                return true;
            }

            if (this.message.dataSource == 0 && this.message.getBase64Data() != null
                    && this.message.getBase64Data().length() > 0) {
                return true;
            }

            if (this.message.dataSource == 1 && this.message.getRawData() != null
                    && this.message.getRawData().length > 0) {
                return true;
            }

            if (this.message instanceof AttachmentMessage) {
                // An AttachmentMessage counts only when its uploadState is exactly 2.
                return ((AttachmentMessage) this.message).uploadState == 2;
            }

            if (this.message instanceof AlbumMessage) {
                AlbumMessage albumMessage = (AlbumMessage) this.message;

                // An album message counts when its stored aspect ratio is positive. The -1 set for
                // missing or undecodable images therefore gives false.
                return (albumMessage.mediaMetadata != null && albumMessage.mediaMetadata.aspectRatio > 0.0f);
            }

            return false;
        }
    }

    /**
     * Two holders are equal when their message keys match, their thumbnail bytes match by content,
     * and their aspectRatio values match, with null equal only to null.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ThumbnailHolder.class != obj.getClass()) {
            return false;
        }
        ThumbnailHolder thumbnailHolder = (ThumbnailHolder) obj;
        if (!this.message.key.equals(thumbnailHolder.message.key)) {
            return false;
        }
        if (this.thumbnail == null ? thumbnailHolder.thumbnail != null : !Arrays.equals(this.thumbnail, thumbnailHolder.thumbnail)) {
            return false;
        }
        return !(this.aspectRatio == null ? thumbnailHolder.aspectRatio != null : !this.aspectRatio.equals(thumbnailHolder.aspectRatio));
    }

    public final boolean isLoaded() {
        synchronized (this) {
            return this.loaded;
        }
    }
}
