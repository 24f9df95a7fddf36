package jp.co.imobile.android;

/**
 * Stand-in for the i-mobile SDK (there is no ad network here): the outcome of a banner request.
 */
public class AdRequestResult {
}
