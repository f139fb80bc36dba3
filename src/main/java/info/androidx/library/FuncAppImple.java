package info.androidx.library;

/**
 * アプリ固有の関数
 */

public interface FuncAppImple {
    int getAppid();    // アプリID

    /**
     * インターステイシャル広告の指定
     */
    int getAds();

    int getFree();  // 無料の指定

    String getADMOB();  // Admob

    String getMEDIBA();  // Mediba

    String getADRESULT();  // メディア名(ADRESULT)

    String getADZONEID();  // 広告ID

    String getADVISION();  // VISIONリンク

    String getADSITEID();

    String getADSURL();

    String getADSTIR();

    String getFluct();  // Fluct

    String getNEND_APIKEY();  // NENDのAPIKEY(フリー用)

    String getNEND_IAPIKEY();  // NENDのAPIKEY(購入版用)

    int getNEND_SPOTID();  // NEND用SPOTID(フリー版)

    int getNEND_ISPOTID(); // NEND用SPOTID(購入版)

    String getIMOBILE_publishId();   // アイモバイル用パブリッシャーID

    int getIMOBILE_mediaId();        // アイモバイル用媒体ID

    int getIMOBILE_spotId();         // アイモバイル用スポットID

    int getIMOBILE_ImediaId();         // アイモバイル用媒体ID

    int getIMOBILE_IspotId();         // アイモバイル用スポットID

    String getAMOAD(); // AMOAD

    /**
     * Amazon
     */
    String getAmazon();

    /**
     * サーチテリア
     */
    String getSEARCHTERIA_ID();

    /**
     * Moras
     */
    String getMORAS_ID();
}
