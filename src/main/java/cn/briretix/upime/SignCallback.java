/*
 * Receives the signed query string once a signing request completes.
 */
package cn.briretix.upime;

public interface SignCallback {
    void onSignCompleted(String signQuery);
}
