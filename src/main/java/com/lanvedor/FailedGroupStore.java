package com.lanvedor;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ui.jid.UserJid;

/**
 * The group creations that did not go through, each a row of the chat list until it is tried
 * again: its subject, participants and the temporary files of the picture and thumbnail chosen
 * for it (files that stay missing when none was chosen).
 */
public class FailedGroupStore {
    public static volatile FailedGroupStore instance;

    public final List<FailedGroup> groups = new CopyOnWriteArrayList<>();

    public static class FailedGroup extends ConversationsFragment.ConversationRow {
        public final String subject;
        public final List<UserJid> participants;
        public final File pictureFile;
        public final File thumbnailFile;

        public FailedGroup(String subject, List<UserJid> participants, File pictureFile, File thumbnailFile) {
            super(null);
            this.subject = subject;
            this.participants = participants;
            this.pictureFile = pictureFile;
            this.thumbnailFile = thumbnailFile;
        }
    }

    public static FailedGroupStore getInstance() {
        if (instance == null) {
            synchronized (FailedGroupStore.class) {
                if (instance == null) {
                    instance = new FailedGroupStore();
                }
            }
        }
        return instance;
    }
}
