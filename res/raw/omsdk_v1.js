// Stand-in for the viewability measurement SDK's service script (outside, not served): the OM session stand-in (stubs/viewability) measures on the native side.
window.omidSessionInterface = window.omidSessionInterface || {};
