package com.brinorex;

/**
 * Hot-fix marker: classes that reference this class from a separate dex are not pre-verified,
 * so a patched version of them can be loaded later.
 */
public class AntilazyLoad {
}
