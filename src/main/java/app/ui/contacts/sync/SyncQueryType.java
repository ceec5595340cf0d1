package app.ui.contacts.sync;

/** Why a contact sync query is sent: ADD_QUERY checks one number typed on the add-contact screen. */
public enum SyncQueryType {
    ADD_QUERY
}
