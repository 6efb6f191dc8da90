/*
 * Stand-in for the private ad/commerce SDK (no registry serves it): the loaded-ad handle type
 * that the app keeps in AdDecorator. Written from its callers only.
 */
package c.a.b;

/**
 * A loaded ad as the app holds it.
 */
public interface c_2 {

    /**
     * False once the ad has been shown, so a used ad is not handed out again.
     */
    boolean isValid();
}
