package app.sdk.core.module.identifier;

/**
 * 设备标识模块的配置（宿主经 AppInfoProvider 提供，IdentifierSdk 保存）；this app sets no option.
 */
public class IdentifierConfig {
}
