package net.milabex.nowplaying

import android.service.notification.NotificationListenerService

/**
 * 通知リスナーとして存在するだけで、処理は何も持たない。
 */
class MusicNotificationListener : NotificationListenerService()
