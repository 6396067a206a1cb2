/*
 * A ByteBlock subclass that supplies its initial bytes by calling BytesDecoder.decode.
 */
package app.blocks;

final class AlternateBytesBlock extends ByteBlock {
    AlternateBytesBlock(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] initialBytes() {
        return BytesDecoder.decode("");
    }
}
