package com.alsaria.base.bean;

/**
 * Empty class with no members or behavior.
 */
class ImageInfoModel$1 {
}
