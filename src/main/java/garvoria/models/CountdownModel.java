package garvoria.models;

import android.os.CountDownTimer;

import app.ui.garvoria.render.model.GarvoriaModel;

import ui.action.ActionEvent;

/**
 * A label and the time left, counting down to zero, then the onFinish action.
 */
public class CountdownModel extends GarvoriaModel {
    public long millisInFuture;
    public String text;
    public ActionEvent onFinish;
    /**
     * The running timer while the countdown is rendered.
     */
    public CountDownTimer timer;
}
