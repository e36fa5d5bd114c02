// Page side of the note and comment screens. Native code calls the global functions through
// javascript: URLs and the handlers through the bridge; the page asks native code for pictures
// with ralvonex://downloadImage messages on the bridge and navigates to ralvonex:// links.
function withBridge(callback) {
    if (window.WebViewJavascriptBridge) {
        callback(WebViewJavascriptBridge);
    } else {
        document.addEventListener('WebViewJavascriptBridgeReady', function () {
            callback(WebViewJavascriptBridge);
        }, false);
    }
}

function requestPictures() {
    var pics = document.querySelectorAll('img.pic[data-src]');
    withBridge(function (bridge) {
        for (var i = 0; i < pics.length; i++) {
            if (!pics[i].getAttribute('data-loaded')) {
                pics[i].setAttribute('data-loaded', '1');
                bridge.send('ralvonex://downloadImage?url=' + pics[i].getAttribute('data-src'));
            }
        }
    });
}

function updatePic(data) {
    // data is "name;path": the md5 name of the picture and its local file or placeholder path.
    var split = data.indexOf(';');
    if (split < 0) {
        return;
    }
    var name = data.substring(0, split);
    var path = data.substring(split + 1);
    if (path.charAt(0) == '/') {
        path = 'file://' + path;
    }
    var pics = document.getElementsByName(name);
    for (var i = 0; i < pics.length; i++) {
        pics[i].src = path;
    }
}

function openLargeImage(img) {
    window.location.href = 'ralvonex://openLargeImage?url=' + (img.getAttribute('data-large') || img.getAttribute('data-src'));
}

function changeFontSize(size) {
    var body = document.body;
    body.className = body.className.replace(/\bfont-\w+\b/g, '') + ' font-' + size;
}

function nightModeChange(skin) {
    var body = document.body;
    body.className = body.className.replace(/\bskin-night\b/g, '') + (skin ? ' ' + skin : '');
}

function showAgreeAnimated(id) {
    var agree = document.getElementById(id);
    if (agree) {
        var count = agree.querySelector('.count');
        if (count && /^\d+$/.test(count.innerHTML)) {
            count.innerHTML = parseInt(count.innerHTML, 10) + 1;
        }
        agree.className += ' animated';
        agree.href = agree.href.replace(/&success=1/, '') + '&success=1';
    }
}

function jumpToFloorXByY(y) {
    window.scrollTo(0, y);
}

function addMoreComments(html, hasMore, fontSize) {
    document.getElementById('comment-list').insertAdjacentHTML('beforeend', html);
    document.getElementById('comment-more').style.display = hasMore == '1' ? 'block' : 'none';
    changeFontSize(fontSize);
    requestPictures();
}

withBridge(function (bridge) {
    bridge.init(function (message, responseCallback) {
    });
    bridge.registerHandler('lazyLoadFirstPic', function (data, responseCallback) {
        requestPictures();
        responseCallback('');
    });
    bridge.registerHandler('updatePic', function (data, responseCallback) {
        updatePic(data);
        responseCallback('');
    });
    bridge.registerHandler('updateNoteComment', function (data, responseCallback) {
        // commentHtml arrives form-encoded: spaces as "+".
        var json = JSON.parse(data);
        var box = document.getElementById('comments_' + json.floorIndex);
        if (box) {
            box.style.display = json.commentCount > 0 ? 'block' : 'none';
            box.querySelector('.comment-list').innerHTML = decodeURIComponent(json.commentHtml.replace(/\+/g, ' '));
            box.querySelector('.comment-count').innerHTML = json.commentCount;
        }
        responseCallback('');
    });
    bridge.registerHandler('hideCommentLoadingMore', function (data, responseCallback) {
        var more = document.getElementById('comment-more');
        if (more) {
            more.style.display = 'none';
        }
        responseCallback('');
    });
    bridge.registerHandler('updateCommentCount', function (data, responseCallback) {
        var count = document.getElementById('comment-count');
        if (count) {
            count.innerHTML = data;
        }
        responseCallback('');
    });
});
