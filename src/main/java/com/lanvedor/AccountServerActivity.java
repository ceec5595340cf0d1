package com.lanvedor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.call.signal.BaseIqHandler;
import app.call.signal.IqNode;
import app.reader.XmppConnection;
import app.ui.BaseActivity;

import com.lanvedor.util.Log;

import java.io.IOException;

/**
 * An account screen that asks the chat server one thing: its text, the number or PIN it takes,
 * its button, and what came of the request. The request goes out off the main thread; the answer
 * (null when the server could not be reached) comes back on it.
 */
public abstract class AccountServerActivity extends BaseActivity {
    public TextView resultView;
    public EditText countryCodeView;
    public EditText inputView;
    public View button;

    public abstract void onAnswer(IqNode answer);

    public void setUp(int titleId, int textId, int buttonId, boolean countryCode, int inputHintId) {
        setTitle(this.appResources.getString(titleId));
        setContentView(R.layout.account_request);
        ((TextView) findViewById(R.id.account_request_text)).setText(this.appResources.getString(textId));
        this.resultView = (TextView) findViewById(R.id.account_request_result);
        this.countryCodeView = (EditText) findViewById(R.id.account_request_cc);
        this.countryCodeView.setVisibility(countryCode ? View.VISIBLE : View.GONE);
        this.inputView = (EditText) findViewById(R.id.account_request_input);
        if (inputHintId == 0) {
            this.inputView.setVisibility(View.GONE);
        } else {
            this.inputView.setHint(this.appResources.getString(inputHintId));
        }
        this.button = findViewById(R.id.account_request_button);
        ((TextView) this.button).setText(this.appResources.getString(buttonId));
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClicked();
            }
        });
    }

    public abstract void onButtonClicked();

    /** The number typed, country code and phone number as one string of digits. */
    public String typedNumber() {
        return (this.countryCodeView.getText().toString() + this.inputView.getText().toString()).replaceAll("[^0-9]", "");
    }

    public void ask(final String type, final IqNode request) {
        this.button.setEnabled(false);
        this.resultView.setText(this.appResources.getString(R.string.account_request_sending));
        this.taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                IqNode answer = null;
                if (XmppConnection.getInstance().tracker.isLoggedIn) {
                    try {
                        answer = XmppConnection.getInstance().sendIq(type, "account", request);
                    } catch (IOException e) {
                        Log.w("account-request/failed " + request.tag, e);
                    }
                }
                final IqNode answered = answer;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        button.setEnabled(true);
                        onAnswer(answered);
                    }
                });
            }
        });
    }

    public static boolean isResult(IqNode answer) {
        return answer != null && answer.getAttribute("type") != null && "result".equals(answer.getAttribute("type").value);
    }

    /** The answer's error code; 0 when no answer came. */
    public static int errorCode(IqNode answer) {
        return answer == null ? 0 : BaseIqHandler.errorCode(answer);
    }

    public void showResult(int textId) {
        this.resultView.setText(this.appResources.getString(textId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
