/*
 * A CrumbInfoModel.Info subtype that declares no members of its own.
 */
package com.alsaria.android.main.model

import com.alsaria.android.foundation.bean.CrumbInfoModel

class EmptyInfo : CrumbInfoModel.Info()
