package app.ui.proto;

public class ProtoMessage {
}
