package app.call.signal;

import java.util.List;

/**
 * A group the account's other device asks to create: its subject and the participants' jids.
 */
public class GroupAction {
    public String subject;
    public List participants;
}
