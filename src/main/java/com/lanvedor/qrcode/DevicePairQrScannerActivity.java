/*
 * Runs the screen that scans a device-pairing QR code: the constructor takes its collaborators
 * from static accessors, onCreate shows a hint line and builds and starts a PairingController, and
 * onDestroy stops it. The controller reports back through the listener field. A start shows
 * progress and schedules a timeout task. A 403 error is routed to onForbidden, and other errors
 * show a message and close the screen. A failure shows the message and schedules a restart.
 */
package com.lanvedor.qrcode;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;
import app.ui.pairing.ChooserHelper;
import app.ui.pairing.LinkStore;
import app.ui.pairing.PairingController;
import app.ui.data.KeyStore;
import app.reader.MessageStore;
import app.reader.RevokeProcessor;
import app.ui.AppGlobals;
import app.ui.EventLogger;
import app.system.ConnectionState;
import app.ui.common.GarvoriaComponents;
import app.ui.qrcode.QrCodeHelper;
import app.ui.scanner.BaseQrActivity;
import app.ui.scanner.PermissionChecker;
import app.ui.scanner.QrScanner;
import app.ui.scanner.RestartRunnable;
import app.ui.scanner.ScanTimeoutRunnable;
import app.ui.scanner.ScannerStartRunnable;

public class DevicePairQrScannerActivity extends BaseQrActivity {
   /**
    * Assigned only in onCreate, so it stays null until then; onDestroy calls stop on it and so
    * depends on onCreate having run.
    */
   public QrScanner scanner;
   public final ConnectionState deviceInfo;
   public final AppGlobals toaster;
   public final EventLogger settings;
   public final TaskExecutor fileHelper;
   public final ChooserHelper pairingStore;
   public final LinkStore linkStore;
   public final MessageStore accountStore;
   public final RevokeProcessor sessionStore;
   public final KeyStore keyStore;
   public final QrCodeHelper qrCodeHelper;
   public final GarvoriaComponents identityStore;

   /**
    * Callbacks handed to the PairingController built in onCreate; they drive the progress display,
    * the scan timeout and the restart after a failure.
    */
   public PermissionChecker listener = new PermissionChecker() {
      public void onStarted() {
         // Shows progress, then queues a ScanTimeoutRunnable on the scanner view to run 32000 ms
         // later; that runnable receives this listener, not the activity.
         DevicePairQrScannerActivity.this.showProgress(true);
         ((SurfaceView)DevicePairQrScannerActivity.this.scannerView).postDelayed(new ScanTimeoutRunnable(this), 32000L);
      }

      public void onError(int errorCode) {
         // Code 403 goes to onForbidden. Any other error shows the message with web.lanvedor.com
         // filled in and closes the screen.
         if(errorCode == 403) {
            DevicePairQrScannerActivity.this.onForbidden();
         } else {
            DevicePairQrScannerActivity.this.toaster.showToast((CharSequence)DevicePairQrScannerActivity.this.appResources.formatString(2131821902, new Object[]{"web.lanvedor.com"}), 1);
            DevicePairQrScannerActivity.this.finish();
         }

      }

      // Unlike onError, a failure keeps the screen open: it shows the same formatted message and,
      // 3000 ms later, posts a RestartRunnable bound to the activity.
      public void onFailed() {
         DevicePairQrScannerActivity.this.toaster.showToast((CharSequence)DevicePairQrScannerActivity.this.appResources.formatString(2131821902, new Object[]{"web.lanvedor.com"}), 0);
         ((SurfaceView)DevicePairQrScannerActivity.this.scannerView).postDelayed(new RestartRunnable(DevicePairQrScannerActivity.this), 3000L);
      }
   };

   /**
    * Every collaborator is taken from a static getInstance accessor or the INSTANCE field rather
    * than created here, so the activity does not construct its own copies.
    */
   public DevicePairQrScannerActivity() {
      this.deviceInfo = ConnectionState.INSTANCE;
      this.toaster = AppGlobals.getInstance();
      this.settings = EventLogger.getInstance();
      this.fileHelper = AsyncTaskRunner.getInstance();
      this.pairingStore = ChooserHelper.getInstance();
      this.linkStore = LinkStore.getInstance();
      this.accountStore = MessageStore.getInstance();
      this.sessionStore = RevokeProcessor.getInstance();
      this.keyStore = KeyStore.getInstance();
      this.qrCodeHelper = QrCodeHelper.getInstance();
      this.identityStore = GarvoriaComponents.getInstance();
   }

   public void startScanning() {
      // Only posts ScannerStartRunnable to the handler held by the app globals object, so the
      // start work runs later on that handler rather than inside this call.
      this.toaster.handler.post(new ScannerStartRunnable(this));
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      TextView forNavigation = (TextView)this.findViewById(2131297242);
      // The hint view is made visible and given text built from a format string with an HTML font
      // tag inserted; Html.fromHtml turns that markup into styled text.
      forNavigation.setVisibility(View.VISIBLE);
      forNavigation.setText(Html.fromHtml(this.appResources.formatString(2131822763, new Object[]{"<font color=\'#000000\'>web.lanvedor.com</font>"})));
      // Passing the listener here is what routes the scan outcomes back to onStarted, onError and
      // onFailed; start is called immediately after construction.
      this.scanner = new PairingController(this.toaster, this.deviceInfo, this.pairingStore, this.linkStore, this.sessionStore, this.keyStore, this.listener);
      this.scanner.start();
   }

   public void onDestroy() {
      // Stops the controller before the base class tears the activity down.
      this.scanner.stop();
      super.onDestroy();
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      return super.onKeyDown(keyCode, event);
   }
}
