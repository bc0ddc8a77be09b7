// MRAID bridge for creatives: the creative's calls go to the host as mraid://command?args; the host answers through the fire*/set* calls.
(function () {
  var listeners = {};
  var state = "loading";
  var props = { screenSize: {}, maxSize: {}, defaultPosition: {}, currentPosition: {}, viewable: false };
  function call(command, args) {
    var query = [];
    for (var k in (args || {})) { if (args[k] !== undefined) query.push(encodeURIComponent(k) + "=" + encodeURIComponent(args[k])); }
    window.location.href = "mraid://" + command + (query.length ? "?" + query.join("&") : "");
  }
  function fire(event, args) {
    (listeners[event] || []).slice().forEach(function (l) { l.apply(null, args); });
  }
  window.mraid = {
    getVersion: function () { return "2.0"; },
    getState: function () { return state; },
    isViewable: function () { return props.viewable; },
    addEventListener: function (event, l) { (listeners[event] = listeners[event] || []).push(l); },
    removeEventListener: function (event, l) { listeners[event] = (listeners[event] || []).filter(function (x) { return x !== l; }); },
    open: function (url) { call("open", { url: url }); },
    close: function () { call("close"); },
    useCustomClose: function (b) { call("usecustomclose", { shouldUseCustomClose: b }); },
    expand: function (url) { call("expand", { url: url }); },
    resize: function (p) { call("resize", p); },
    setOrientationProperties: function (p) { call("setOrientationProperties", p); },
    playVideo: function (uri) { call("playVideo", { uri: uri }); },
    getScreenSize: function () { return props.screenSize; },
    getMaxSize: function () { return props.maxSize; },
    getDefaultPosition: function () { return props.defaultPosition; },
    getCurrentPosition: function () { return props.currentPosition; },
    setScreenSize: function (s) { props.screenSize = s; },
    setMaxSize: function (s) { props.maxSize = s; },
    setDefaultPosition: function (p) { props.defaultPosition = p; },
    setCurrentPosition: function (p) { props.currentPosition = p; fire("sizeChange", [p.width, p.height]); },
    fireStateChangeEvent: function (s) { var first = state === "loading"; state = s; if (first) fire("ready", []); fire("stateChange", [s]); },
    fireViewableChangeEvent: function (v) { props.viewable = v; fire("viewableChange", [v]); },
    fireErrorEvent: function (message, action) { fire("error", [message, action]); }
  };
})();
