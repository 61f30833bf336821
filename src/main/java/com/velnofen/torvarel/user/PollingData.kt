/*
 * Result entity with a nullable switch list and a nullable update record, both null unless
 * assigned.
 */
package com.velnofen.torvarel.user

import androidx.annotation.Keep

import com.renrolin.dataminer.entity.ResultEntity
import com.velnofen.torvarel.user.update.UpdateData

@Keep
class PollingData : ResultEntity(){

    var swtich_all: ArrayList<SwtichData>? = null
    var android_software_update: UpdateData? = null

}
