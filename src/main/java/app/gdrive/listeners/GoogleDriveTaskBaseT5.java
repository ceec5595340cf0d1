package app.gdrive.listeners;

/**
 * Repeats T5 in the sixth and seventh slots to fill the seven-type base.
 */
public abstract class GoogleDriveTaskBaseT5<RETURN_TYPE, T1 extends Throwable, T2 extends Throwable, T3 extends Throwable, T4 extends Throwable, T5 extends Throwable> extends GoogleDriveTaskBaseT7<RETURN_TYPE, T1, T2, T3, T4, T5, T5, T5> {
}
