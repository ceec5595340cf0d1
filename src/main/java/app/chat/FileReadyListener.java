/*
 * Receives a finished media file and passes it, with the intent that started the request, to the
 * banner owner's static file handler.
 */
package app.chat;

import android.content.Intent;

import com.lanvedor.util.MediaFileUtils;

import java.io.File;

public final class FileReadyListener implements MediaFileUtils.FileCallback {
   private final BannerOwner owner;
   private final Intent intent;

   /**
    * The intent is captured here because the file callback itself only supplies the file.
    */
   public FileReadyListener(BannerOwner owner, Intent intent) {
      this.owner = owner;
      this.intent = intent;
   }

   /**
    * Each file that becomes ready goes to the same owner with the same intent.
    */
   @Override
   public final void onFileReady(File file) {
      BannerOwner.handleFile(this.owner, this.intent, file);
   }
}
