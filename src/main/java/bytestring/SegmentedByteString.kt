package bytestring

/** Bytes kept in segments; directory holds each segment's cumulative end, then its start offset. */
class SegmentedByteString(@JvmField val segments: Array<ByteArray>, @JvmField val directory: IntArray)
