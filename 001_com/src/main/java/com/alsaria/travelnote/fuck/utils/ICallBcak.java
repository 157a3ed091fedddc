package com.alsaria.travelnote.fuck.utils;

/**
 * What happened to a travel note that the screens showing it are told of: created, edited to the
 * end (FINISH), or deleted.
 */
public interface ICallBcak {

    enum CallType {
        CREATE, FINISH, DELETE
    }
}
