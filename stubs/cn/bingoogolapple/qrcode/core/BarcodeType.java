package cn.bingoogolapple.qrcode.core;

/**
 * Stand-in for BGAQRCode's barcode kinds (cn.bingoogolapple.qrcode, served by no registry): the
 * one kind the scanner is set to.
 */
public enum BarcodeType {
    ONLY_QR_CODE
}
