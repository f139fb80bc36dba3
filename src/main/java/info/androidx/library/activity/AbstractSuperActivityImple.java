package info.androidx.library.activity;

/**
 * Netbackupに必要なインターフェース
 */

public interface AbstractSuperActivityImple {
    /**
     * NetBackup(抽象関数)
     */
    void netbackup();
}
