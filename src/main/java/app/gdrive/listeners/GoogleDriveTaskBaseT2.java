/*
 * Repeats its second exception type to fill GoogleDriveTaskBaseT3's third slot.
 */
package app.gdrive.listeners;

public abstract class GoogleDriveTaskBaseT2<RETURN_TYPE, T1 extends Throwable, T2 extends Throwable> extends GoogleDriveTaskBaseT3<RETURN_TYPE, T1, T2, T2> {
}
