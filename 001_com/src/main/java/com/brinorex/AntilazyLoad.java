/*
 * Its constructor only reads ClassVerifier.PREVENT_VERIFY in an empty branch.
 */
package com.brinorex;

import com.alsaria.base.util.ClassVerifier;

public class AntilazyLoad {
    public AntilazyLoad() {
        if (ClassVerifier.PREVENT_VERIFY){}
    }
}
