// Stand-in for BGAQRCode's barcode kinds (cn.bingoogolapple.qrcode, served by no registry): the
// one kind the scanner is set to.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ONLY_QR_CODE
}
