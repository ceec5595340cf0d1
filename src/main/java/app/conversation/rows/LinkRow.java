package app.conversation.rows;

/** A message row whose content opens a web link (UrlClickListener opens it). */
public interface LinkRow {
}
