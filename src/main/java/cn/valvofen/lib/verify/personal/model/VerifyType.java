package cn.valvofen.lib.verify.personal.model;

/**
 * How the person is verified: INPUT_FACE, the typed ID card then the face.
 */
public enum VerifyType {
    INPUT_FACE
}
