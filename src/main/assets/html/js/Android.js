(function () {
    // Bridge script WebViewBusiness injects once, when loading passes 40%. The native side then runs
    // getStore = getStore(<data>) and setJSBridge.init().
    var bridge = window.JSBridge = window.JSBridge || {};
    // Every @JavascriptInterface method of the "_JSBridge" object (WebViewBusiness): these take no argument,
    ['getSystemInfo', 'getUserInfo', 'clearHeaderLeftBtn', 'clearHeaderRightBtn', 'dismissLoading'].forEach(function (name) {
        bridge[name] = function () {
            return _JSBridge[name]();
        };
    });
    // these take one string: objects go as JSON (undefined reaches Java as "undefined").
    ['setTitle', 'push', 'pop', 'pushHeaderLeftBtn', 'pushHeaderRightBtn', 'imageCollectionShow', 'showLoading',
        'persistence_save', 'persistence_get', 'persistence_delete', 'cache_save', 'cache_get', 'cache_delete',
        'storeEvent', 'changeHeaderColor', 'setRightHeaderBadge', 'pushNative', 'showToast',
        'addHeaderSearchView', 'removeHeaderSearchView', 'log'].forEach(function (name) {
        bridge[name] = function (arg) {
            return _JSBridge[name](typeof arg === 'string' ? arg : JSON.stringify(arg));
        };
    });
    bridge.utils = {
        // Returns a function that fires the event on document and answers whether it was not cancelled.
        createEvent: function (name, bubbles, cancelable, detail) {
            return function () {
                var event = new CustomEvent(name, {bubbles: bubbles, cancelable: cancelable, detail: detail});
                return document.dispatchEvent(event);
            };
        }
    };
    window.__JSBridgeGetSystemDefaultInfo = {
        // Replaced by its own result: the data the page was opened with.
        getStore: function (data) {
            return data;
        }
    };
    window.setJSBridge = {
        // Tells the page the bridge is ready.
        init: function () {
            return bridge.utils.createEvent('JSBridgeReady', false, false, bridge)();
        }
    };
})();
