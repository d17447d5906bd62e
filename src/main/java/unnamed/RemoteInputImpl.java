package unnamed;

final class RemoteInputImpl extends RemoteInputBase {
}
