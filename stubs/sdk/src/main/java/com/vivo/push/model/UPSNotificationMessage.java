// Stand-in for the Vivo push SDK, which no registry serves: a notification handed to the receiver.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
