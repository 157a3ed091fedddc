/*
 * Abstract MessageHandler subtype adding nothing; DownloadTask extends it to receive
 * handleMessage2 calls.
 */
package com.alsaria.travelnote.fuck.utils;

public abstract class BaseMessageHandler extends MessageHandler {

}
