package codec;

/** Decodes a base64 string, such as the tokenID, to its bytes. */
public class StringDecoder extends Base64Decoder {
}
