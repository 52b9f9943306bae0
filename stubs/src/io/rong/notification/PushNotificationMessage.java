package io.rong.notification;

/**
 * Stand-in for RongCloud's push notification message. No push service reaches the stand-in, so
 * none is ever made; the type exists for the app's push listener.
 */
public class PushNotificationMessage {
}
