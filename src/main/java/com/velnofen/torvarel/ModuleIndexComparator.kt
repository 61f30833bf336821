/*
 * Orders WorkModule objects ascending by index; MainActivity uses this to order its tabs.
 */
package com.velnofen.torvarel

import com.velnofen.torvarel.common.WorkModule

class ModuleIndexComparator : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return compareValues((o1 as WorkModule).index, (o2 as WorkModule).index)
    }
}
