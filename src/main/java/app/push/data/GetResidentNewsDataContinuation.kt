package app.push.data
