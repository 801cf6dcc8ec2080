<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>社区 - 版块列表</title>
<style>
body { margin: 0; font-size: 15px; color: #222; }
h1 { margin: 0; padding: 10px; font-size: 17px; background: #2b6cb0; color: #fff; }
li { padding: 10px; border-bottom: 1px solid #ddd; list-style: none; }
ul { margin: 0; padding: 0; }
span { float: right; color: #888; font-size: 13px; }
</style>
</head>
<body>
<h1>版块列表</h1>
<ul>
<li>新闻热议<span>主题 128 / 帖子 1024</span></li>
<li>图片分享<span>主题 86 / 帖子 512</span></li>
<li>影视讨论<span>主题 64 / 帖子 430</span></li>
<li>活动报名<span>主题 22 / 帖子 175</span></li>
<li>意见建议<span>主题 15 / 帖子 60</span></li>
</ul>
</body>
</html>
