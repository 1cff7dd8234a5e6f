if (document.body) { document.body.className += ' touchmode'; }
