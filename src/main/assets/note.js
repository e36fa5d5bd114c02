// Page side of the note and comment screens. Native code calls the global functions through
// javascript: URLs and the page handlers through the bridge: it runs
// nativeBridge.receive(text), text being a JSON object with handlerName, data and, when it awaits
// an answer, callbackId. The page answers, and asks native code for pictures, by loading a
// jsbridge:// URL holding a URL-encoded JSON object; it navigates to ralvonex:// links for the
// rest.
var handlers = {};

function sendToApp(message) {
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    frame.src = 'jsbridge://' + encodeURIComponent(JSON.stringify(message));
    document.body.appendChild(frame);
    setTimeout(function () {
        document.body.removeChild(frame);
    }, 0);
}

window.nativeBridge = {
    receive: function (text) {
        var message = JSON.parse(text);
        var handler = handlers[message.handlerName];
        var answer = handler ? handler(message.data) : '';
        if (message.callbackId !== undefined) {
            sendToApp({responseId: message.callbackId, responseData: answer || ''});
        }
    }
};

function requestPictures() {
    var pics = document.querySelectorAll('img.pic[data-src]');
    for (var i = 0; i < pics.length; i++) {
        if (!pics[i].getAttribute('data-loaded')) {
            pics[i].setAttribute('data-loaded', '1');
            sendToApp({data: 'ralvonex://downloadImage?url=' + pics[i].getAttribute('data-src')});
        }
    }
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

handlers.lazyLoadFirstPic = function () {
    requestPictures();
};
handlers.updatePic = updatePic;
handlers.updateNoteComment = function (data) {
    // commentHtml arrives form-encoded: spaces as "+".
    var json = JSON.parse(data);
    var box = document.getElementById('comments_' + json.floorIndex);
    if (box) {
        box.style.display = json.commentCount > 0 ? 'block' : 'none';
        box.querySelector('.comment-list').innerHTML = decodeURIComponent(json.commentHtml.replace(/\+/g, ' '));
        box.querySelector('.comment-count').innerHTML = json.commentCount;
    }
};
handlers.hideCommentLoadingMore = function () {
    var more = document.getElementById('comment-more');
    if (more) {
        more.style.display = 'none';
    }
};
handlers.updateCommentCount = function (data) {
    var count = document.getElementById('comment-count');
    if (count) {
        count.innerHTML = data;
    }
};
