/*
 * A ByteBlock subclass that passes the given bytes upward and takes its initial bytes from
 * BytesDecoder.
 */
package app.blocks;

final class DefaultBytesBlock extends ByteBlock {
    DefaultBytesBlock(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] initialBytes() {
        return BytesDecoder.decode("");
    }
}
