/*
 * Immutable pairing of a module name with a page id.
 */
package module.page

data class XMModulePageParams(val moduleName: String, val pageId: String)
