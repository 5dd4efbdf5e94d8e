(function () {
    // Inlined into each ReCaptcha div; works on the div that holds this script only.
    var div = document.currentScript.parentElement;
    var input = div.querySelector('input[name="g-recaptcha-response"]');

    function refresh() {
        grecaptcha.ready(function () {
            grecaptcha.execute(div.getAttribute('data-site-key'), {action: div.getAttribute('data-action')})
                .then(function (token) {
                    input.value = token;
                });
        });
    }

    window.addEventListener('load', refresh);
    setInterval(refresh, parseInt(div.getAttribute('data-refresh-interval'), 10));
})();
