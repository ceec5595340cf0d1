package com.lanvedor;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.reader.XmppConnection;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help screen's system status: whether the chat server can be reached, checked again on a tap. */
@RunWith(RobolectricTestRunner.class)
public class SystemStatusActivityTest {
    AppSingletons singletons;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(com.lanvedor.core.NetworkStateManager.class);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(XmppConnection.SERVER_SETTING);
        singletons.putBack();
    }

    @Test
    public void theHelpScreensSystemStatusSaysWhetherTheChatServerAnswers() throws Exception {
        SettingsHelp help = Robolectric.buildActivity(SettingsHelp.class).setup().get();
        help.findViewById(R.id.settings_help_system_status).performClick();
        Intent started = shadowOf(help).getNextStartedActivity();
        assertEquals(SystemStatusActivity.class.getName(), started.getComponent().getClassName());

        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        System.setProperty(XmppConnection.SERVER_SETTING, "127.0.0.1:" + server.getLocalPort());
        SystemStatusActivity status = Robolectric.buildActivity(SystemStatusActivity.class, started).setup().get();
        TextView text = (TextView) status.findViewById(R.id.system_status_text);
        waitFor(() -> text.getText().toString().startsWith("The service is working"));

        server.close();
        text.performClick();
        waitFor(() -> text.getText().toString().startsWith("The service can't be reached"));
    }
}
