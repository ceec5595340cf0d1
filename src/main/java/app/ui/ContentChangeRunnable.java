package app.ui;

import com.lanvedor.AddContactResultActivity;

/** Shows the contact anew after the address book changed it, on the main thread. */
public final class ContentChangeRunnable implements Runnable {
    private final AddContactResultActivity.ContactContentObserver observer;

    public ContentChangeRunnable(AddContactResultActivity.ContactContentObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        this.observer.update();
    }
}
