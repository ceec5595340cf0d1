/*
 * Shorthand base that passes its single exception type into both slots of GoogleDriveTaskBaseT2.
 */
package app.gdrive.listeners;

public abstract class GoogleDriveTaskBase<RETURN_TYPE, T1 extends Throwable> extends GoogleDriveTaskBaseT2<RETURN_TYPE, T1, T1> {
}
