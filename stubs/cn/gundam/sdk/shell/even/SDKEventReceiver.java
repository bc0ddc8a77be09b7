// Stand-in for the UC game SDK (outside channel SDK): the object whose @Subscribe methods receive the SDK's events.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
