package app.gdrive.listeners;

/**
 * One Drive call that may be tried again: call() does the work and names the seven types it may
 * throw. GoogleDriveService.runTask runs it.
 */
public abstract class GoogleDriveTaskBaseT7<RETURN_TYPE, T1 extends Throwable, T2 extends Throwable, T3 extends Throwable, T4 extends Throwable, T5 extends Throwable, T6 extends Throwable, T7 extends Throwable> {
    public abstract RETURN_TYPE call() throws T1, T2, T3, T4, T5, T6, T7;
}
